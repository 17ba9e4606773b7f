% Stand-in for the component's deployed MATLAB code, whose source is not in this project:
% squares its input element by element. Text, as given on a command line, is read as numbers.
% Called with no outputs, it displays the result.
function y = compute(x)
  if ischar(x)
    x = str2num(x);
  end
  y = x .^ 2;
  if nargout == 0
    disp(y);
  end
end
